<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Segurança</title></head>
<body>
<p>${requestScope.INFO}</p>
<p><a href="principal.jsp">Voltar</a></p>
</body>
</html>
