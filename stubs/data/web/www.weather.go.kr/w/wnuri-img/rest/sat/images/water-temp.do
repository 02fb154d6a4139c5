[
 {
  "name": "12.16. 해수면 온도",
  "url": "/w/repositary/image/sst/sst_20261216.png"
 },
 {
  "name": "12.17. 해수면 온도",
  "url": "/w/repositary/image/sst/sst_20261217.png"
 }
]
