// Stand-in for the Play Billing client (not served): acknowledge parameters (purchase token b).
package m1;

public final class b_2 {
    public String b;

    public b_2(int kind, int flags) {
    }
}
