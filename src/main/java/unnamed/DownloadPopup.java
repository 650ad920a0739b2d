package unnamed;

/**
 * A request to the server made in the background, while this popup says so (unless hidden). When
 * the answer is in, the screen gets "download_completed" (or "download_error") and reads it here.
 */
public final class DownloadPopup extends PopupDialog implements Runnable {

    private final String url;
    private final String method;
    private final boolean hidden;
    private final int requestType;
    private RecordList response;
    private volatile boolean done;
    private boolean failed;

    DownloadPopup(MenuScreen owner, String url, String method, boolean hidden, int requestType) {
        super("\u0110ang k\u1ebft n\u1ed1i...", owner, "", "", null, "", "", null);
        this.url = url;
        this.method = method;
        this.hidden = hidden;
        this.requestType = requestType;
        new Thread(this).start();
    }

    public final void run() {
        try {
            response = new RecordList(Downloader.request(url, method));
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        done = true;
    }

    final void update(int delta) {
        if (done) {
            done = false;
            owner.handleEvent(failed ? "download_error" : "download_completed");
        }
    }

    final void paint(GameGraphics g) {
        if (!hidden) {
            super.paint(g);
        }
    }

    public final int getRequestType() {
        return requestType;
    }

    public final RecordList getResponse() {
        return response;
    }
}
