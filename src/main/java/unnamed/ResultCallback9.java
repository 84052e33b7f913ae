/*
 * Receives a qb2 request with its tb2 result through separate success and failure methods.
 */
package unnamed;

public interface ResultCallback9 {
   void onSuccess(qb2 request, tb2 result);

   void onFailure(qb2 request, tb2 result);
}
