<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>会员登录</title></head>
<body><form><input name="name"><input name="pass" type="password"></form></body>
</html>
