// Stand-in for Firebase Installations (not served): the builder of an installation entry.
package installations;

public final class InstallationRecordBuilder {
    public String l;
    public RegistrationStatus m;
    public String n;
    public String o;
    public long p;
    public long q;
    public String r;

    public void l(RegistrationStatus status) {
        this.m = status;
    }

    public InstallationRecord h() {
        return new InstallationRecord(l, m, n, o, p, q, r);
    }
}
