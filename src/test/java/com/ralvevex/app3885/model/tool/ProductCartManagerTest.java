/*
 * Fills a ProductCartManager with four additions: one product twice with the same small dimension
 * and syrup picks, once with the large dimension, and a second discounted product. The tests then
 * check how identical picks merge into one line, how units are counted, how quantities are
 * clamped, and how totals are computed in currency 1.
 */
package com.ralvevex.app3885.model.tool;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart's lines, quantities and totals. */
@RunWith(RobolectricTestRunner.class)
public class ProductCartManagerTest {

    private static final int USD = 1;
    /**
     * The small dimension is discounted 25% with a stock of 5. The large dimension is undiscounted
     * with a stock of 1, which is the limit the quantity test runs into.
     */
    private static final String SMALL = "{'id':11,'prices':[{'currencyId':1,'value':4.0}],'isDiscounted':true,'discount':25,'quantity':5}";
    private static final String LARGE = "{'id':12,'prices':[{'currencyId':1,'value':6.0}],'quantity':1}";

    private final ProductCartManager cart = new ProductCartManager();

    /** A product as the server sends it, with the picks the product screen makes. */
    private static ProductModel product(String json) {
        // Single quotes keep the JSON literals readable and are swapped for double quotes before
        // Gson parses them.
        return new Gson().fromJson(json.replace('\'', '"'), ProductModel.class);
    }

    @Before
    public void setUp() {
        String coffee = "'id':1,'prices':[{'currencyId':1,'value':10.0}],'dimensions':[" + SMALL + "," + LARGE + "]";
        // 25% off 4.00 plus two paid syrups of 0.50 (the free one costs nothing): 4.00 a unit.
        ProductModel smallWithSyrup = product("{" + coffee + ",'pickedDimension':" + SMALL
                + ",'pickedComponents':[{'productId':100,'prices':[{'currencyId':1,'value':0.5}],"
                + "'selectedFreeCount':1,'selectedNotFreeCount':2}]}");
        cart.addProduct(smallWithSyrup);
        cart.addProduct(smallWithSyrup);
        // The large dimension differs from the small picks, so it becomes its own line rather than
        // joining the first.
        cart.addProduct(product("{" + coffee + ",'pickedDimension':" + LARGE + "}"));
        // Product 2 costs 2.5 less 10%, so it adds 2.25 to the total.
        cart.addProduct(product("{'id':2,'prices':[{'currencyId':1,'value':2.5}],'isDiscounted':true,'discount':10,'quantity':3}"));
    }

    @Test
    public void samePicksShareALineAndTheTotalSumsDiscountedUnitPricesWithPaidComponents() {
        assertEquals(3, cart.cart().size());
        // There are 3 lines, because the two identical small additions merged into one line with
        // quantity 2. The count is 4, the sum of quantities 2 + 1 + 1.
        assertEquals(4, cart.count());
        assertEquals(2 * 4.0 + 6.0 + 2.25, cart.totalPrice(USD), 1e-9);
    }

    @Test
    public void quantityStaysWithinTheLinesStockAndAtLeastOne() {
        // The lines keep insertion order, so index 0 is the merged small line and index 1 is the
        // large one.
        ProductModel small = cart.cart().get(0);
        ProductModel large = cart.cart().get(1);
        // The large line's dimension has a stock of 1, so incrementing leaves its quantity at 1.
        cart.incrementProductQuantity(large);
        cart.decrementProductQuantity(small);
        // The small line goes from 2 to 1 on the first decrement. The second decrement stays at
        // the minimum of 1, which drops the total by one 4.0 unit.
        cart.decrementProductQuantity(small);

        assertEquals(1, large.getQuantityInCart());
        assertEquals(1, small.getQuantityInCart());
        assertEquals(4.0 + 6.0 + 2.25, cart.totalPrice(USD), 1e-9);
    }
}
