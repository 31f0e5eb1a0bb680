package app.complaint;

import com.renvatec.api.BaseBeanV2;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import http.PostEndpoint;
import http.RequestPayload;

public interface ComplaintApi {

    /**
     * The caller must supply the finished JSON body; ComplaintReporter builds it.
     */
    @PostEndpoint("/api/communication/v1/complaint")
    Observable<BaseBeanV2> postComplaint(@RequestPayload RequestBody request);
}
