package androidx.databinding;

/**
 * The component that bindings receive, which the Android build normally generates. The app declares
 * no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
