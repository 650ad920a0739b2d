package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The requests to the game's server.
 */
public final class Downloader {

    /** The account's data, asked with its user name and password. */
    public static String buildAccountUrl(String userName, String password) {
        String url = IUtil.replace("http://m.slotgame.example/account/info?user={0}&pass={1}", "{0}",
                encode(userName));
        return IUtil.replace(url, "{1}", encode(password));
    }

    /**
     * The value as it stands in a URL's query: '%', '&', '=' and ';' go in %XX form; request
     * encodes the rest.
     */
    public static String encode(String value) {
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ("%&=;".indexOf(c) >= 0) {
                encoded.append('%').append(Integer.toHexString(c).toUpperCase());
            } else {
                encoded.append(c);
            }
        }
        return encoded.toString();
    }

    /**
     * The text of the server's answer. Spaces, '+', '#', the characters that a URL can't hold and
     * letters beyond ASCII in the URL go as UTF-8 in %XX form; a '%' stays, as encode wrote it.
     */
    static String request(String url, String method) throws IOException {
        byte[] bytes = url.getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if (b <= ' ' || b > '~' || "+#\"<>[\\]^`{|}".indexOf(b) >= 0) {
                encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
            } else {
                encoded.append((char) b);
            }
        }
        HttpConnection connection = (HttpConnection) Connector.open(encoded.toString());
        try {
            connection.setRequestMethod(method);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            connection.close();
        }
    }
}
