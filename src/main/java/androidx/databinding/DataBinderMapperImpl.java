package androidx.databinding;

/**
 * The app's root mapper, which the data-binding compiler writes for every app module: it hands
 * each lookup to the app's own mapper and the mappers that one depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belvonor.android.DataBinderMapperImpl());
  }
}
