// Stand-in for the Play review client (store service, not served): a service whose answers are delivered on the main thread.
package ui;

public interface MainThreadTarget {
}
