<html><body>
<div class="tab-cont01">
  <p class="txt"><span>2026년 12월 17일 22:00 발표</span></p>
  <img src="/w/repositary/image/wrn/wrn_now.png">
  <div class="paragraph">(1) 건조경보 : 강원도(강릉시평지, 동해시평지) o 건조주의보 : 서울, 경기도</div>
  <div class="paragraph">&lt;참고사항&gt; 대기가 매우 건조하니 산불 등 화재 예방에 유의하시기 바랍니다.</div>
</div>
<div class="tab-cont02">
  <img src="/w/repositary/image/wrn/wrn_pre.png">
  <div class="paragraph">(1) 풍랑 예비특보 : 12월 18일 오전 동해중부안쪽먼바다</div>
</div>
</body></html>
