<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>示例商城首页</title></head>
<body>
<p><a href="http://app.shop.example/speed.asp">家居建材</a> <a href="http://app.shop.example/detail.asp?target_id=blank_show&amp;id=1">商品详情</a></p>
</body>
</html>
