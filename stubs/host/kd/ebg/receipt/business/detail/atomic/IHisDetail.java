// Stand-in of the platform: type of a query of past transactions.
package kd.ebg.receipt.business.detail.atomic;

public interface IHisDetail extends IDetail {
}
