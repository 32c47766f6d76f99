// Stand-in for androidx.activity's Cancellable (internal to the library): cancel() undoes a registration.
package e;

public interface c_2 {
    void cancel();
}
