// Stand-in for the Play review client (store service, not served): a failed request with its status code.
package review;

public final class ReviewError extends Exception {
    public final Status status;

    public ReviewError(int code) {
        super("Review request failed: " + code);
        this.status = new Status(code);
    }

    public static final class Status {
        public final int code;

        public Status(int code) {
            this.code = code;
        }
    }
}
