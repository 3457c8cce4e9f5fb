/*
 * Shows the outcome of an order using the fragment arguments. A result of success shows the order
 * number. Failure or cancel hides the thank-you text, swaps in a sad image and shows the supplied
 * message. Any other result shows the message as is. The outlet link empties the shared cart,
 * restarts the outlet screen as a fresh task and closes the current activity.
 */
package to.done.kolapasi.order;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.lib.cart.Cart;
import to.done.lib.ui.FontTextView;

public class ThankYouFragment extends Fragment{
    @Bind(R.id.tv_order_number)
    FontTextView tvOrderNumber;
    @Bind(R.id.img_thank_you)
    ImageView imgThankYou;
    @Bind(R.id.tv_thank_you)
    FontTextView tvMsg;

    /**
     * Holds the number read from the arguments, or 0 when none was given.
     */
    private long orderNumber;

 @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thank_you,container,false);
     ButterKnife.bind(this,view);
     Bundle bundle = getArguments();
     String result = "";
     String msg = "";
     if(bundle!=null) {
         // A missing order_number key gives 0, so the text would read "Your order number : 0".
         orderNumber = bundle.getLong("order_number", 0L);
         result = bundle.getString("result","");
         // orderNumber is read first so the fallback can use it. For order 42 with no msg key, msg
         // becomes "Your order number : 42".
         msg = bundle.getString("msg",String.format("Your order number : %d",orderNumber));
     }

     // With no arguments, result is "", so the default branch runs and shows the empty msg with
     // tvMsg visible. The comparison ignores case, so "SUCCESS" also matches.
     if(result.equalsIgnoreCase("success")) { //  for successful transaction
         // Success ignores msg and rebuilds the text from orderNumber.
         tvOrderNumber.setText(String.format("Your order number : %d",orderNumber));
         tvMsg.setVisibility(View.VISIBLE);

     } else if(result.equalsIgnoreCase("failure") || result.equalsIgnoreCase("cancel")) { // for failed or cancelled transaction

         tvMsg.setVisibility(View.GONE);
         imgThankYou.setImageResource(R.drawable.ic_sad_smiley);
         // The multiply filter tints the sad image with the primary text color.
         imgThankYou.setColorFilter(ContextCompat.getColor(getActivity(), R.color.primaryText),
                 PorterDuff.Mode.MULTIPLY);
         tvOrderNumber.setText(msg);
     } else { //  for a default result
         tvMsg.setVisibility(View.VISIBLE);
         tvOrderNumber.setText(msg);
     }
     return view;
 }

    @OnClick(R.id.tv_goto_outlet)
    public void gotoOutlet(View view) {
        // Clearing the cart first means the outlet screen opens with no items.
        Cart.getInstance().clearCart();
        Intent intent = new Intent(getActivity(), OutletActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the activities already in the task before
        // OutletActivity starts, so Back does not lead back here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The fade is applied after startActivity so that it covers this transition.
        getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        getActivity().finish();
    }
}
