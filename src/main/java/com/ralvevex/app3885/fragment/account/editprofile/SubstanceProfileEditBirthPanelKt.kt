package com.ralvevex.app3885.fragment.account.editprofile
