// Stand-in for the Play Billing client (not served): the client's fixed billing results.
package m1;

public final class o_2 {
    public static final f_2 j = new f_2(0, "");
    public static final f_2 c = new f_2(3, "Billing service unavailable on device.");
    public static final f_2 k = new f_2(-1, "Service connection is disconnected.");
    public static final f_2 d = new f_2(5, "Client is already in the process of connecting to the billing service.");
    public static final f_2 h = new f_2(5, "Invalid purchase token.");
    public static final f_2 b = new f_2(-2, "Client does not support acknowledging purchases.");
    public static final f_2 e = new f_2(5, "Invalid product type.");
    public static final f_2 f = new f_2(6, "Internal error.");
    public static final f_2 l = new f_2(-3, "Timeout communicating with service.");
}
