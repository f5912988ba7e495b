package lifecycle

/**
 * Callback interface for a screen being attached to or detached from its container.
 */
interface ContainerCallbacks {

    /**
     * @param container the container hosting this screen
     */
    fun onAttach(container: Any?)

    /**
     * @param container the container that was hosting this screen
     */
    fun onDetach(container: Any?)
}
