<!DOCTYPE html>
<html lang="ko"><head><meta charset="utf-8"><title>도시별 관측</title></head>
<body>
<p class="tm">2026.12.17.23:00</p>
<table id="weather_table">
  <thead><tr><th>지점</th><th>현재일기</th><th>시정</th><th>운량</th><th>중하운량</th><th>현재기온</th><th>이슬점온도</th><th>체감온도</th><th>일강수</th><th>습도</th><th>풍향</th><th>풍속</th><th>해면기압</th></tr></thead>
  <tbody>
    <tr><td>서울</td><td>맑음</td><td>20</td><td>3</td><td>2</td><td>3.1</td><td>-9.0</td><td>-6.0</td><td>-</td><td>45</td><td>북서</td><td>2.3</td><td>1025.1</td></tr>
    <tr><td>인천</td><td>맑음</td><td>20</td><td>3</td><td>2</td><td>2.4</td><td>-9.0</td><td>-7.1</td><td>-</td><td>52</td><td>서북서</td><td>3.6</td><td>1025.1</td></tr>
    <tr><td>수원</td><td>구름조금</td><td>20</td><td>3</td><td>2</td><td>2.0</td><td>-9.0</td><td>-5.2</td><td>-</td><td>50</td><td>서</td><td>1.4</td><td>1025.1</td></tr>
    <tr><td>춘천</td><td>맑음</td><td>20</td><td>3</td><td>2</td><td>-1.5</td><td>-9.0</td><td>-5.0</td><td>-</td><td>60</td><td>북</td><td>0.9</td><td>1025.1</td></tr>
    <tr><td>강릉</td><td>맑음</td><td>20</td><td>3</td><td>2</td><td>5.2</td><td>-9.0</td><td>2.1</td><td>-</td><td>30</td><td>서남서</td><td>4.2</td><td>1025.1</td></tr>
    <tr><td>대전</td><td>구름많음</td><td>20</td><td>3</td><td>2</td><td>3.4</td><td>-9.0</td><td>-1.0</td><td>-</td><td>58</td><td>북서</td><td>2.0</td><td>1025.1</td></tr>
    <tr><td>청주</td><td>흐림</td><td>20</td><td>3</td><td>2</td><td>3.0</td><td>-9.0</td><td>-1.2</td><td>-</td><td>61</td><td>북</td><td>1.1</td><td>1025.1</td></tr>
    <tr><td>광주</td><td>비</td><td>20</td><td>3</td><td>2</td><td>5.6</td><td>-9.0</td><td>3.0</td><td>1.5</td><td>80</td><td>북서</td><td>3.0</td><td>1025.1</td></tr>
    <tr><td>전주</td><td>흐림</td><td>20</td><td>3</td><td>2</td><td>4.1</td><td>-9.0</td><td>1.2</td><td>-</td><td>66</td><td>서</td><td>1.7</td><td>1025.1</td></tr>
    <tr><td>대구</td><td>맑음</td><td>20</td><td>3</td><td>2</td><td>6.0</td><td>-9.0</td><td>3.9</td><td>-</td><td>40</td><td>북서</td><td>2.6</td><td>1025.1</td></tr>
    <tr><td>부산</td><td>맑음</td><td>20</td><td>3</td><td>2</td><td>8.8</td><td>-9.0</td><td>6.1</td><td>-</td><td>38</td><td>북</td><td>3.9</td><td>1025.1</td></tr>
    <tr><td>울산</td><td>맑음</td><td>20</td><td>3</td><td>2</td><td>7.5</td><td>-9.0</td><td>5.3</td><td>-</td><td>42</td><td>북북서</td><td>2.8</td><td>1025.1</td></tr>
    <tr><td>창원</td><td>맑음</td><td>20</td><td>3</td><td>2</td><td>7.9</td><td>-9.0</td><td>5.5</td><td>-</td><td>44</td><td>북</td><td>2.5</td><td>1025.1</td></tr>
    <tr><td>제주</td><td>흐림</td><td>20</td><td>3</td><td>2</td><td>9.6</td><td>-9.0</td><td>6.8</td><td>-</td><td>70</td><td>북</td><td>4.1</td><td>1025.1</td></tr>
    <tr><td>서귀포</td><td>구름많음</td><td>20</td><td>3</td><td>2</td><td>11.2</td><td>-9.0</td><td>9.0</td><td>-</td><td>65</td><td>동북동</td><td>3.3</td><td>1025.1</td></tr>
    <tr><td>울릉도</td><td>눈</td><td>20</td><td>3</td><td>2</td><td>1.8</td><td>-9.0</td><td>-3.5</td><td>2.2</td><td>85</td><td>북</td><td>6.4</td><td>1025.1</td></tr>
  </tbody>
</table>
</body></html>
