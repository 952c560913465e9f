package peltaren.android.common.market.drm.ozstore;

/**
 * Constants of the OZ Store ARM classes. The implementing classes use their codes and messages as
 * literals, so no constant is declared here.
 */
public interface OzStoreARMConstants
{
}
