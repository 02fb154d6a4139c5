<html><body>
<p class="p_T20"><img src="/w/repositary/image/typ/typ_202612172100.png"></p>
<ul class="ul_arrow_T10"><li>제27호 태풍 가상은 괌 북서쪽 해상에서 서북서진하고 있습니다.</li><li>중심기압 985hPa, 최대풍속 27m/s</li></ul>
</body></html>
