/*
 * Builds results from a Call: buildResponse registers a DialogModel made from the call's source
 * with DialogManager before wrapping it in a ResultPage, getResult returns the call's controller,
 * and subclasses supply createAdapter.
 */
package app.util2;

import app.adapter.DialogFactory;
import app.adapter.DialogManager;
import app.adapter.DialogModel;
import app.request.Call;
import app.result.ResultHolder;
import app.result.ResultPage;
import app.result.ViewController;
import app.wrapper.Adapter;

public abstract class ResponseBuilder {
    public ResultPage buildResponse(Call value) {
        DialogModel model = new DialogModel(DialogFactory.create(value.source));
        DialogManager.register(model);
        return new ResultPage(model);
    }

    public abstract ResultHolder createAdapter(Adapter adapter);

    public ViewController getResult(Call value) {
        return value.getController();
    }
}
