package translateserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Test stand-in for the Google translate_a/single endpoint: translates word by word, en<->pt.
 * A plain socket server, since com.sun.net.httpserver rejects the raw "^", quotes and
 * non-ASCII bytes the app puts in the query with a 400 before any handler runs.
 */
public class TranslateServer {
    private static final String PATH = "/translate_a/single";
    private static final String[][] WORDS = {
            {"hello", "ol\u00e1"}, {"good", "bom"}, {"morning", "manh\u00e3"}, {"thank", "obrigado"},
            {"you", "voc\u00ea"}, {"water", "\u00e1gua"}, {"friend", "amigo"}, {"house", "casa"},
            {"cat", "gato"}, {"dog", "c\u00e3o"}, {"book", "livro"}, {"yes", "sim"},
            {"no", "n\u00e3o"}, {"how", "como"}, {"are", "est\u00e1"}, {"world", "mundo"},
            {"love", "amor"}, {"the", "o"}, {"night", "noite"}, {"thanks", "obrigada"}
    };
    private static final Map<String, String> EN_PT = new HashMap<>();
    private static final Map<String, String> PT_EN = new HashMap<>();

    static {
        for (String[] pair : WORDS) {
            EN_PT.put(pair[0], pair[1]);
            PT_EN.put(pair[1], pair[0]);
        }
    }

    private final ServerSocket socket;

    private TranslateServer(ServerSocket socket) {
        this.socket = socket;
    }

    public static TranslateServer start() throws IOException {
        final TranslateServer server =
                new TranslateServer(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                server.acceptLoop();
            }
        }, "TranslateServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + PATH;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = readLine(in).split(" ");
            while (!readLine(in).isEmpty()) {
                // Headers are not needed.
            }
            String target = request.length > 1 ? request[1] : "";
            int mark = target.indexOf('?');
            String path = mark < 0 ? target : target.substring(0, mark);
            boolean found = request[0].equals("GET") && path.equals(PATH);
            String body = found ? answer(mark < 0 ? "" : target.substring(mark + 1)) : "Not Found";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + (found ? "200 OK" : "404 Not Found") + "\r\n"
                    + "Content-Type: " + (found ? "application/json" : "text/plain") + "; charset=UTF-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    /** One line with each byte as a char (ISO-8859-1), without the line end; "" at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    private static String answer(String rawQuery) throws UnsupportedEncodingException {
        String sl = "";
        String tl = "";
        String q = "";
        for (String param : rawQuery.split("&")) {
            int eq = param.indexOf('=');
            String name = eq < 0 ? param : param.substring(0, eq);
            String value = eq < 0 ? "" : param.substring(eq + 1);
            if (name.equals("sl")) {
                sl = decode(value);
            } else if (name.equals("tl")) {
                tl = decode(value);
            } else if (name.equals("q")) {
                q = decode(value);
            }
        }
        // Echoes sl as the third element, where Google's endpoint gives the source language it
        // detected, so a request with sl=auto gets auto back here.
        return "[[[\"" + escape(translate(q, sl, tl)) + "\",\"" + escape(q)
                + "\",null,null,1]],null,\"" + escape(sl) + "\"]";
    }

    /** Raw bytes become %XX, a literal plus and a stray percent survive, then UTF-8 decoding. */
    private static String decode(String value) throws UnsupportedEncodingException {
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 0x80) {
                escaped.append(String.format("%%%02X", (int) c));
            } else if (c == '+') {
                escaped.append("%2B");
            } else if (c == '%' && !value.substring(i).matches("(?s)%[0-9A-Fa-f]{2}.*")) {
                escaped.append("%25");
            } else {
                escaped.append(c);
            }
        }
        return URLDecoder.decode(escaped.toString(), "UTF-8");
    }

    /**
     * Pairs other than en to pt and pt to en, and empty text, come back unchanged, unlike the real
     * service. Known words are swapped one by one from a 20-entry table and other words are kept,
     * so good morning gives bom manhã rather than a phrase translation.
     */
    private static String translate(String text, String sl, String tl) {
        Map<String, String> words = null;
        if (sl.equals("en") && tl.equals("pt")) {
            words = EN_PT;
        } else if (sl.equals("pt") && tl.equals("en")) {
            words = PT_EN;
        }
        if (words == null || text.isEmpty()) {
            return text;
        }
        String[] parts = text.split(" ", -1);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String known = words.get(parts[i].toLowerCase(Locale.ROOT));
            result.append(i > 0 ? " " : "").append(known != null ? known : parts[i]);
        }
        return result.toString();
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
