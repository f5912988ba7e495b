package mvp;

/**
 * The view side of a presenter: marks the screens a presenter is bound to.
 */
public interface MvpView {
}
