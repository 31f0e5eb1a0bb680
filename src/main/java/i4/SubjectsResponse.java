/*
 * Wraps a list of subjects in a nested holder, so callers read them as getResponseData().subjects.
 */
package i4;

import java.util.ArrayList;

import app.deal.model.SubjectInfo;

/**
 * One page of the subject list.
 */
public class SubjectsResponse {

    private final ResponseData responseData = new ResponseData();

    public SubjectsResponse(ArrayList<SubjectInfo> subjects) {
        // The list is stored as given; it is not copied.
        responseData.subjects = subjects;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        public ArrayList<SubjectInfo> subjects;
    }
}
