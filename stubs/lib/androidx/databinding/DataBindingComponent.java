// Stand-in for androidx.databinding (not served by Maven): the component handed to bindings for their adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
