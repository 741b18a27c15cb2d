package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name, which the Android build normally generates.
 * It holds the app's com.mitezo.machinist.DataBinderMapperImpl, and through it that mapper's
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.mitezo.machinist.DataBinderMapperImpl());
    }
}
