/*
 * Reports a fetch result: onSuccess gets the data and target request, onFailure the exception.
 */
package unnamed;

public interface DataFetchCallback
{

    void onSuccess(
            DataSource2 request,
            Object data,
            AssetData assetData,
            int bufferSize,
            DataSource2 targetRequest
    );

    void onFailure(DataSource2 request, Exception e, AssetData assetData, int bufferSize);
}
