// Stand-in for androidx.compose.ui:ui-tooling-preview, which the registry here does not serve.
// The annotations only mark composables for an IDE's preview pane; they do nothing at run time.
package androidx.compose.ui.tooling.preview

/**
 * The real Preview also takes name, device and other parameters.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
annotation class Preview(
    val showBackground: Boolean = false,
    val showSystemUi: Boolean = false
)

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
annotation class PreviewScreenSizes
