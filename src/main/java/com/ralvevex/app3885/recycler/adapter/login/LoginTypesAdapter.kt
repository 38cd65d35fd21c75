/*
 * Shows the available login types as icons. Each row is a LoginSocialViewHolder that forwards taps
 * to onSocialLoginClicked. addAll replaces the whole list, so every call sets the full set of
 * options.
 */
package com.ralvevex.app3885.recycler.adapter.login

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.model.network.LoginTypeModel
import com.ralvevex.app3885.util.extension.android.inflate

class LoginTypesAdapter(private val baseContract: BaseContract,
                        private val onSocialLoginClicked: (LoginTypeModel) -> Unit
) : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes: MutableList<LoginTypeModel> = mutableListOf()

    fun addAll(loginTypes: List<LoginTypeModel>) {
        with(this.loginTypes) {
            // The list is cleared first, so calling this again replaces the entries rather than
            // duplicating them.
            clear()
            addAll(loginTypes)
        }
        notifyDataSetChanged()
    }

    /**
     * Every row inflates item_social_login, so the view-type argument is not used.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int) =
            LoginSocialViewHolder(viewGroup.inflate(R.layout.item_social_login), baseContract, onSocialLoginClicked)

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) {
        holder.bind(loginTypes[position])
    }

    override fun getItemCount() = loginTypes.size
}
