/*
 * Loading signals posted through Resource.loading to show or hide progress.
 */
package resource

enum class LoadingState {
  SHOW,
  HIDE
}
