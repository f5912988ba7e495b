package host;

/**
 * An activity whose toolbar a hosted fragment may restyle.
 */
public interface ToolbarHost {

    void setToolbarShadowEnabled(boolean enabled);

    void setToolbarElevation(float elevation);
}
