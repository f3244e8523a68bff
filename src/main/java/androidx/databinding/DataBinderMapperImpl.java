package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: it finds the app's bindings through
 * com.tortebex.ocm.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.tortebex.ocm.DataBinderMapperImpl());
  }
}
