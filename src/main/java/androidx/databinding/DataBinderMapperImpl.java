/*
 * Registers the app package's mapper so DataBindingUtil can find the bindings of that package's
 * layouts.
 */
package androidx.databinding;

/** DataBindingUtil instantiates this class by name; the data binding compiler normally generates it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new kr.belvilor.DataBinderMapperImpl());
    }
}
