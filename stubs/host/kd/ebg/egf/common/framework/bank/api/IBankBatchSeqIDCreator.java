// Stand-in of the platform: type of a batch sequence id creator.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator extends IBankService {
}
