<html><head><script>
var imageUrlList = [
  {url: "/cgi-bin/rdr/rdr_kor_202612172230.png", tm: "202612172230", title: "합성영상 : 2026.12.17 22:30"},
  {url: "/cgi-bin/rdr/rdr_kor_202612172240.png", tm: "202612172240", title: "합성영상 : 2026.12.17 22:40"},
  {url: "/cgi-bin/rdr/rdr_kor_202612172250.png", tm: "202612172250", title: "합성영상 : 2026.12.17 22:50"},
  {url: "/cgi-bin/rdr/rdr_kor_202612172300.png", tm: "202612172300", title: "합성영상 : 2026.12.17 23:00"}
];
</script></head><body></body></html>
