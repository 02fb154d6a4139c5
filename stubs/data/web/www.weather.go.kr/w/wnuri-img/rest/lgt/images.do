[
 {
  "url": "/w/repositary/image/lgt/lgt_202612172230.png",
  "tm": "202612172230"
 },
 {
  "url": "/w/repositary/image/lgt/lgt_202612172240.png",
  "tm": "202612172240"
 },
 {
  "url": "/w/repositary/image/lgt/lgt_202612172250.png",
  "tm": "202612172250"
 },
 {
  "url": "/w/repositary/image/lgt/lgt_202612172300.png",
  "tm": "202612172300"
 }
]
