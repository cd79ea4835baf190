// Stand-in of the platform: type of a detail sequence id creator.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator extends IBankService {
}
