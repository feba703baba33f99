// Stand-in for the Play review client (store service, not served): the review info the store hands out.
package review;

public interface ReviewData {
}
