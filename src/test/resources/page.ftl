<html><body><p>Page ${id} (POST: ${post?c})</p></body></html>
