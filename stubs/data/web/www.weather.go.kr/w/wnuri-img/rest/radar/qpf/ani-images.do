[
 {
  "name": "12.17. 23:00 초단기 강수예측",
  "url": "/w/repositary/image/qpf/qpf_202612172300.png"
 }
]
