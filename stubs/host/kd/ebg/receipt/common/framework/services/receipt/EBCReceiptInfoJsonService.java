// Stand-in of the platform: its receipt JSON service, only looked up by the plug-in.
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
