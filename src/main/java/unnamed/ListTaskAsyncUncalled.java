/*
 * Builds a request URL from a MapDataLoader's query parameters in doInBackground, then loads the
 * resulting string into that loader's WebView in onPostExecute. The second method takes the first
 * one's result as taskResult, so both must be given the same owner.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;
import java.util.TreeMap;

/**
 * The library branch of ListTaskAsync (an owner MapDataLoader: build a URL, then load it in its
 * WebView), moved here as nothing in the app starts it. Out of the build.
 */
final class ListTaskAsyncUncalled {
   /**
    * owner must be a MapDataLoader, and params must really be a Void array or the cast throws.
    */
   final Object doInBackground(Object owner, Object[] params) {
      switch (0) {
      default:
         Void[] voidArgs = (Void[])params;
         MapDataLoader loader = (MapDataLoader)owner;
         Uri.Builder uriBuilder = new Uri.Builder();
         Uri.Builder schemeBuilder = uriBuilder.scheme("https://").appendEncodedPath((String)ApiConfig.baseUrl.get());
         QueryParams queryParams = loader.queryParams;
         String queryText = (String)queryParams.text;
         // The query parameter is added only when text is non-null; pubId and mappver are always
         // appended.
         if (queryText != null) {
            schemeBuilder.appendQueryParameter("query", queryText);
         }

         String publicId = (String)queryParams.pubId;
         schemeBuilder.appendQueryParameter("pubId", publicId);
         String mapVersion = (String)queryParams.version;
         schemeBuilder.appendQueryParameter("mappver", mapVersion);
         TreeMap extraParams = (TreeMap)queryParams.extras;

         // TreeMap iterates its keys in sorted order, so the extra parameters appear sorted by
         // key.
         for(String key : (Set<String>)extraParams.keySet()) {
            schemeBuilder.appendQueryParameter(key, (String)extraParams.get(key));
         }

         Uri url = schemeBuilder.build();
         String prefix = loader.buildPrefix();
         String encodedQuery = url.getEncodedQuery();
         // The builder is sized for the prefix, one "#" and the encoded query.
         return StringFormatter2.buildString(new StringBuilder(prefix.length() + 1 + String.valueOf(encodedQuery).length()), prefix, "#", encodedQuery);
      }
   }

   final void onPostExecute(Object owner, Object taskResult) {
      switch (0) {
      default:
         WebView webView = ((MapDataLoader)owner).webView;
         String url = (String)taskResult;
         // Nothing loads when the loader has no WebView or the URL is null.
         if (webView != null && url != null) {
            webView.loadUrl(url);
         }
      }

   }

}
