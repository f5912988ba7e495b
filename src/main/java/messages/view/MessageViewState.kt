/*
 * Four phases a messages list passes through while loading pages.
 */
package messages.view

internal enum class MessageViewState {
    LOADING, ERROR, LOAD_MORE, LOADED
}
