/*
 * RxJava map function that passes each ResponseJson to BeerCardApi.markBeerCardTurnedOn and
 * returns the same object unchanged.
 */
package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

final public class ResultPassThrough implements Func1 {
    public static final ResultPassThrough INSTANCE = new ResultPassThrough();

    private ResultPassThrough() {
    }

    @Override
    public final Object call(Object payload) {
        ResponseJson responseJson = (ResponseJson) payload;
        BeerCardApi.markBeerCardTurnedOn(responseJson);
        return responseJson;
    }
}
