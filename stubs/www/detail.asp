<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>商品详情</title></head>
<body>
<img alt="showpic" src="/midupload/1.png"><img alt="showpic" src="/midupload/2.png">
</body>
</html>
