// Stand-in for the online score server, a game's server that can't be had: it keeps the scores
// sent to it while it runs and answers the best ten. Start it with the port of the descriptor's
// ScoreServer address: java -cp target/classes ScoreServer 8090
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer
{
    private final List<Object[]> scores = new ArrayList<Object[]>();
    private final HttpServer server;

    public ScoreServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/submit", this::submit);
        server.createContext("/top", this::top);
        server.start();
    }

    public static void main(String[] args) throws IOException
    {
        new ScoreServer(Integer.parseInt(args[0]));
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void submit(HttpExchange ex) throws IOException
    {
        String name = null;
        int score = -1;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&"))
        {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("name"))
            {
                name = URLDecoder.decode(kv[1], "UTF-8");
            }
            else if (kv.length == 2 && kv[0].equals("score") && kv[1].matches("\\d{1,9}"))
            {
                score = Integer.parseInt(kv[1]);
            }
        }
        if (name == null || name.isEmpty() || score < 0)
        {
            answer(ex, 400, "Bad score");
            return;
        }
        int rank;
        synchronized (scores)
        {
            rank = 0;
            while (rank < scores.size() && (Integer) scores.get(rank)[1] >= score)
            {
                rank++;
            }
            scores.add(rank, new Object[] {name, score});
        }
        answer(ex, 200, "Thank you " + name + "! Your score " + score + " is number " + (rank + 1) + ".");
    }

    private void top(HttpExchange ex) throws IOException
    {
        StringBuilder text = new StringBuilder();
        synchronized (scores)
        {
            for (int i = 0; i < scores.size() && i < 10; i++)
            {
                text.append(i == 0 ? "" : "\n").append(scores.get(i)[0]).append(' ').append(scores.get(i)[1]);
            }
        }
        answer(ex, 200, text.toString());
    }

    private static void answer(HttpExchange ex, int code, String text) throws IOException
    {
        byte[] body = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
