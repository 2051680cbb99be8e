// Lays a cell's full text out as an HTML page: body, details and footer
class TextFormatter
{
    private String text = null;

    void setText(String text)
    {
        this.text = text;
    }

    // the text as an HTML body, null when there is nothing to format
    String getBody()
    {
        if (text == null || text.length() == 0)
            return null;
        StringBuffer sb = new StringBuffer(text.length() + 64);
        sb.append("<html><body><pre>");
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '<')
                sb.append("&lt;");
            else if (c == '>')
                sb.append("&gt;");
            else if (c == '&')
                sb.append("&amp;");
            else
                sb.append(c);
        }
        sb.append("</pre>");
        return sb.toString();
    }

    String getDetails()
    {
        return "<hr><p>" + text.length() + " characters</p>";
    }

    String getFooter()
    {
        return "</body></html>";
    }
}
