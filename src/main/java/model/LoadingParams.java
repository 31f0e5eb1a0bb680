package model;

/**
 * What a web page asks for with the bridge's showLoading: the text under the spinner.
 */
public class LoadingParams {

    public String title;
}
