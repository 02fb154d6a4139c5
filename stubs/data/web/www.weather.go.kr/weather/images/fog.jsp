<html><head><script>
var imageUrlList = [
  {url: "/repositary/image/fog/fog_202612172230.png", tm: "202612172230", title: "안개 위성영상 2026.12.17 22:30"},
  {url: "/repositary/image/fog/fog_202612172240.png", tm: "202612172240", title: "안개 위성영상 2026.12.17 22:40"},
  {url: "/repositary/image/fog/fog_202612172250.png", tm: "202612172250", title: "안개 위성영상 2026.12.17 22:50"},
  {url: "/repositary/image/fog/fog_202612172300.png", tm: "202612172300", title: "안개 위성영상 2026.12.17 23:00"}
];
</script></head><body></body></html>
