package android.support.v4.view.accessibility;

/**
 * Step of the record implementations between the fallback s and q; it adds nothing of its own.
 */
class p extends s
{
}
