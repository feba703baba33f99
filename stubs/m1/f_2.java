// Stand-in for the Play Billing client (not served): a billing result, response code and debug message.
package m1;

public final class f_2 {
    public final int b;
    public final String a;

    public f_2(int code, String message) {
        this.b = code;
        this.a = message;
    }

    @Override
    public String toString() {
        return "Response Code: " + b + ", Debug Message: " + a;
    }
}
